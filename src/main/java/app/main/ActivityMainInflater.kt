/*
 * Wraps ActivityMainBinding inflation as a function value that callers can pass around.
 */
package app.main

import android.view.LayoutInflater
import com.garbetro.lannbible.databinding.ActivityMainBinding

object ActivityMainInflater : (LayoutInflater) -> ActivityMainBinding {
    override fun invoke(inflater: LayoutInflater): ActivityMainBinding = ActivityMainBinding.inflate(inflater)
}
