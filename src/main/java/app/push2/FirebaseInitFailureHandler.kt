package app.push2

import app.components.ComponentSource
import app.factory.InstanceFactory
import app.listener.ListenerEvent
import app.loader.LoadInfo
import app.main.AppProvider
import app.model.ItemInfo
import app.network.ignoreTag
import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.datatransport.TransportRegistrar
import com.garbetro.lannbible.push.FBMsgService

// 多个回调共用的实现类，由 kind 区分具体行为。
class FirebaseInitFailureHandler(val kind: Int) :
    ListenerEvent, InstanceFactory, OnFailureListener {

    // 以下构造只决定 kind，其余参数不使用。
    constructor(info: EventInfo, value: Int) : this(15)

    constructor(info: EventInfo, value: Int, first: Long, second: Long) : this(12)

    constructor(info: EventInfo, value: Long) : this(0)

    /**
     * Only this constructor lets the caller choose kind, so 26 and 27 are reachable only through
     * it.
     */
    constructor(info: EventInfo, source: Any?, kind: Int) : this(kind)

    constructor(info: EventInfo, item: ItemInfo, load: LoadInfo) : this(25)

    constructor(info: EventInfo, flag: Boolean) : this(16)

    // 按 kind 选择 TransportRegistrar 的组件工厂。
    override fun create(container: ComponentSource): Any? = when (kind) {
        // Kinds 26 and 27 pick c and b; every other kind, including every value the fixed
        // constructors set, falls to a.
        26 -> TransportRegistrar.c(container)
        27 -> TransportRegistrar.b(container)
        else -> TransportRegistrar.a(container)
    }

    // 各 kind 只要求传入的监听器非空。
    override fun invoke(listener: Any?) {
        // The cast throws if listener is null or not an EventListener; nothing else happens.
        listener as EventListener
    }

    // 失败回调：重置 FBMsgService 的初始化标记。
    override fun onFailure(e: Exception) {
        ignoreTag(AppProvider(19), AppProvider(20))
        // Runs the same way for every kind.
        FBMsgService.initialized = false
    }
}
