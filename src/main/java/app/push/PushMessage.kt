package app.push

/** A push as FBMsgService reads it: m1, s1, b1's fields a1, c1, c2, t1, i1, d1, e1 (the JSON PushDispatcher reads notify_type from), and m2. */
class PushMessage(
    val title: String,
    val id: String,
    val appName: String,
    val packageName: String,
    val abPartName: String,
    val imgPath: String,
    val bigImageUrl: String,
    val type: Int,
    val modelName: String,
    val payload: String,
)
