package app.network

import app.ads2.ActionFunction
import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

val Context.commonStore: DataStore<Preferences> by preferencesDataStore(
    name = "state_data",
    produceMigrations = { ctx ->
        listOf(ActionFunction(10).invoke(ctx))
    }
)
