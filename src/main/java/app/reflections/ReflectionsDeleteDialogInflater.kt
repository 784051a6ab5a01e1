/*
 * Turns the delete dialog binding's three-argument inflate into the function type that the base
 * dialog fragment asks for through getBindingInflater, passing container and attach flag through
 * unchanged.
 */
package app.reflections

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.DialogReflectionsDeleteBinding

object ReflectionsDeleteDialogInflater : (LayoutInflater, ViewGroup?, Boolean) -> DialogReflectionsDeleteBinding
{
    override fun invoke(inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean):
        DialogReflectionsDeleteBinding =
        DialogReflectionsDeleteBinding.inflate(inflater, container, attachToParent)
}
