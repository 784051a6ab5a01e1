/*
 * Exposes NativeTemplateHolder's nullable sceneName as a property reference, which can be read
 * from any holder.
 */
package app.ads2

import kotlin.reflect.KProperty1

public val SceneNameReference: KProperty1<NativeTemplateHolder, String?> = NativeTemplateHolder::sceneName
