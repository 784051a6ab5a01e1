/*
 * Selects its behaviour by an integer kind fixed at construction. Kind 3 opens, names and closes
 * raw resources as AssetFileDescriptor, and every other kind uses InputStream. It also hands out
 * the connectivity manager from its context and builds a Y0.h graph. That graph build assigns
 * fields in an order later steps depend on. A context must be supplied before get() or b() is
 * used.
 */
package app.ads2

import android.content.Context
import android.content.res.AssetFileDescriptor
import android.content.res.Resources
import android.net.ConnectivityManager
import java.io.IOException
import java.io.InputStream

class ContextLoaderFactory private constructor(
    val kind: Int,
    var context: Context?,
) : M1.i_2, x1.t_2, x1.g {
    /**
     * Kind 2 with no context, so b() throws IllegalStateException and get() throws
     * NullPointerException on this instance.
     */
    constructor() : this(2, null)

    constructor(context: Context) : this(0, context)

    constructor(context: Context?, kind: Int) : this(kind, context)

    /**
     * The class reported here must agree with what c opens and d casts to for the same kind.
     */
    override fun a(): Class<*> =
        when (kind) {
            3 -> AssetFileDescriptor::class.java
            else -> InputStream::class.java
        }

    // Wires up the component graph; fails when no context was supplied.
    fun b(): Y0.h {
        val context = this.context
        if (context == null) {
            // The message reads "android.content.Context must be set".
            val message = Context::class.java.canonicalName + " must be set"
            throw IllegalStateException(message)
        }
        val component = Y0.h()
        component.u = g2.a_2.a(e2.l_2.a)
        val contextFactory = O3.e_2(context)
        component.v = contextFactory
        val creationContextFactory = i6.i_2(contextFactory)
        component.w = g2.a_2.a(e6.f_2(24, contextFactory, creationContextFactory))
        // This reads back the v assigned just above. The cast relies on that assignment coming
        // first.
        val storedContext = component.v as O3.e_2
        component.x = y6.c_2(storedContext)
        val schemaProvider = g2.a_2.a(a5.c_2(storedContext, 16))
        val storeFactory = component.x as y6.c_2
        val eventStoreProvider = g2.a_2.a(e2.s_2(storeFactory, schemaProvider))
        component.y = eventStoreProvider
        val clockFactory = d0.a_2(7)
        val schedulerContext = component.v as O3.e_2
        val schedulerClock = n2.a_2.b
        val workScheduler = i6.g()
        // The same eventStoreProvider instance fills several slots here and below, so all of them
        // share one object.
        workScheduler.n = schedulerContext
        workScheduler.u = eventStoreProvider
        workScheduler.v = clockFactory
        workScheduler.w = schedulerClock
        // These casts depend on u and w having been set at the top of this method.
        val executorProvider = component.u as b7.a_2
        val backendRegistryProvider = component.w as b7.a_2
        val defaultScheduler =
            e2.s_2(executorProvider, backendRegistryProvider, workScheduler, eventStoreProvider, eventStoreProvider)
        val eventClock = n2.a_2.a
        val uploaderClock = n2.a_2.b
        val uploader = R0.j_2()
        uploader.n = schedulerContext
        uploader.u = backendRegistryProvider
        uploader.v_3 = eventStoreProvider
        uploader.w = workScheduler
        uploader.x = executorProvider
        uploader.y = eventStoreProvider
        uploader.z = eventClock
        uploader.A = uploaderClock
        uploader.B = eventStoreProvider
        val workInitializer = P0.g(executorProvider, eventStoreProvider, workScheduler, eventStoreProvider)
        // z is assigned last, from objects built in the preceding steps, before the graph is
        // returned.
        component.z = g2.a_2.a(e2.s_2(defaultScheduler, uploader, workInitializer))
        return component
    }

    /**
     * "connectivity" is the value of Context.CONNECTIVITY_SERVICE. A null context makes the !!
     * throw.
     */
    override fun get(): Any =
        context!!.getSystemService("connectivity") as ConnectivityManager

    /**
     * The theme argument is ignored. Kind 3 returns an AssetFileDescriptor and other kinds return
     * an InputStream.
     */
    override fun c(resources: Resources, resourceId: Int, theme: Resources.Theme?): Any =
        when (kind) {
            3 -> resources.openRawResourceFd(resourceId)
            else -> resources.openRawResource(resourceId)
        }

    @Throws(IOException::class)
    override fun d(resource: Any) {
        when (kind) {
            3 -> (resource as AssetFileDescriptor).close()
            else -> (resource as InputStream).close()
        }
    }

    /**
     * Kinds 3 and 4 pass this instance itself. Kind 5 passes what factory.b returns for Integer
     * and InputStream, and any other kind builds x1.o_2 with 2.
     */
    override fun t(factory: x1.y_2): x1.s_2 {
        return when (kind) {
            3 ->
                x1.b_2(
                    context,
                    this,
                )

            4 ->
                x1.b_2(
                    context,
                    this,
                )

            5 ->
                x1.b_2(
                    context,
                    factory.b(
                        Int::class.javaObjectType,
                        InputStream::class.java,
                    ),
                )

            else -> x1.o_2(context, 2)
        }
    }
}
