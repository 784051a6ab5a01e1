/*
 * One class acts as a Firebase component factory, a listener check and a task failure listener,
 * with kind fixed at construction. The secondary constructors only map their argument shapes to
 * kind values; for example, (info, flag) gives 16. Every kind creates the same transport factory.
 * A failure clears FBMsgService.initialized.
 */
package app.push2

import android.content.Context
import com.google.android.datatransport.runtime.TransportRuntime
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import app.main.AppProvider
import app.network.ignoreTag
import com.google.android.gms.tasks.OnFailureListener
import java.util.EventListener
import com.garbetro.lannbible.push.FBMsgService

// 多个回调共用的实现类，由 kind 区分具体行为。
class FirebaseInitFailureHandler(val kind: Int) :
    (Any?) -> Unit, ComponentFactory<Any?>, OnFailureListener {

    // 以下构造只决定 kind，其余参数不使用。
    constructor(info: Any?, value: Int) : this(15)

    constructor(info: Any?, value: Int, first: Long, second: Long) : this(12)

    constructor(info: Any?, value: Long) : this(0)

    constructor(info: Any?, source: Any?, kind: Int) : this(kind)

    constructor(info: Any?, item: Any?, load: Any?) : this(25)

    constructor(info: Any?, flag: Boolean) : this(16)

    // 按 kind 选择 TransportRegistrar 的组件工厂。
    override fun create(container: ComponentContainer): Any? = when (kind) {
        26 -> transportFactory(container)
        27 -> transportFactory(container)
        else -> transportFactory(container)
    }

    // TransportRegistrar 的三个工厂都按这一方式建 TransportFactory，只差目标后端。
    private fun transportFactory(container: ComponentContainer): Any? {
        // The runtime has to be initialized with the container's Context before getInstance is
        // called, or getInstance throws.
        TransportRuntime.initialize(container.get(Context::class.java))
        return TransportRuntime.getInstance().newFactory("cct")
    }

    // 各 kind 只要求传入的监听器非空。
    override fun invoke(listener: Any?) {
        // The cast throws for null or for any value that is not an EventListener. The value is not
        // used otherwise.
        listener as EventListener
    }

    // 失败回调：重置 FBMsgService 的初始化标记。
    override fun onFailure(e: Exception) {
        ignoreTag(AppProvider(19), AppProvider(20))
        FBMsgService.initialized = false
    }
}
