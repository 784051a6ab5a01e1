package testsupport

import org.junit.rules.ExternalResource
import standin.backend.BackendServer

/** The backend stand-in, started for each test and stopped after it. */
class BackendRule : ExternalResource() {
    lateinit var server: BackendServer

    override fun before() {
        server = BackendServer.start(0)
    }

    override fun after() = server.stop()
}
