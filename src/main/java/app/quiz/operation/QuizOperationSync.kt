/*
 * Pulls a versioned set of replacement quiz items for the current language and configured group
 * from a remote endpoint, stores them locally, and later swaps matching quiz items for the stored
 * ones. fetchOperation writes: it sends the stored version and calls saveNet only when the
 * returned version differs. replaceWithOperationItems reads only rows of the version in the stored
 * config. Both return early when the flag is off or the group is empty.
 */
package app.quiz.operation

import app.network.AppUtils
import app.network.BibleApi
import app.quiz.QuizItem
import com.garbetro.lannbible.quiz.operation.QuizOperationDatabase
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationConfig
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationItem
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationNet
import app.config.AppContainer
import com.google.gson.Gson
import storage.QuizOperationStore

object QuizOperationSync {

    /**
     * Set only after a non-null response, so a failed request lets a later call try again; once
     * set, no further requests are made.
     */
    private var synced = false

    private fun isEnabled(): Boolean {
        val configValue = AppContainer.getInstance().parameters.getValue("quiz_operation_enable")
        // A source of 0 counts as unset, so the feature defaults to on; a value that cannot be
        // read as a boolean also counts as on.
        return if (configValue.source == 0) {
            true
        } else {
            try {
                configValue.asBoolean()
            } catch (_: Exception) {
                true
            }
        }
    }

    private var lastGroup = ""
    private fun getOperationGroup(): String {
        val configValue = AppContainer.getInstance().parameters.getValue("quiz_operation_group")
        // An unset value gives an empty group, which makes both public methods return early.
        return if (configValue.source == 0) {
            ""
        } else {
            configValue.asString()
        }
    }

    suspend fun fetchOperation() {
        if (synced) return
        if (!isEnabled()) return
        val language = AppUtils.supportedLanguage()
        //每次从远程获取的时候，判断数据库中是否有，如果在数据库中找到的话那么就直接使用数据库中的比对版本
        val group = getOperationGroup()
        if (group.isEmpty()) return
        val config =
            QuizOperationDatabase.lazyInstance.value.operationDao.getConfig(language, group)
        // The stored version is sent only when a config row exists, so a first fetch sends just
        // language and group.
        val params = hashMapOf<String, Any>("qcqylgbx" to language).apply {
            config?.version?.let {
                put("gymmxsu", it)
            }
            put("vlpkqThpy", group)
        }
        val response = BibleApi.requestData(
            "/auctb/rhue/uypi",
            params,
            QuizOperationNet::class.java
        ) as QuizOperationNet?
        if (response != null) {
            synced = true
        } else {
            return
        }
        //使用版本比对
        //这里如果是一样的话那么不用更新
        val local = config?.version
        val network = response.version
        // With no local config the response is always saved; local 3 and network 3 skip the write,
        // local 3 and network 4 replace it.
        if (local != null && local == network) {
            //相同则不用更新
            return
        }
        // An exception while saving is swallowed and does not reach the caller.
        runCatching {
            saveNet(response, language, group)
        }
    }

    private fun saveNet(
        net: QuizOperationNet,
        language: String,
        group: String
    ) {
        val dao =
            QuizOperationDatabase.lazyInstance.value.operationDao
        val config = QuizOperationConfig(
            version = net.version,
            size = net.list?.size ?: 0,
            language = language,
            groupName = group
        )
        val gson = Gson()
        val items = mutableListOf<QuizOperationItem>()
        // Each item gets the same version, language and group as the config, which is what
        // getByQuizIds filters on.
        net.list?.forEach { netQuizItem ->
            items.add(
                netQuizItem.toDbItem(
                    gson = gson,
                    version = config.version,
                    lan = language,
                    groupName = group
                )
            )
        }
        //在一个事务中写入配置和题目
        val database = QuizOperationDatabase.lazyInstance.value
        // Unless setTransactionSuccessful is reached, endTransaction rolls back, so a throw in
        // replaceAll keeps the previous config and items.
        database.beginTransaction()
        try {
            val store = QuizOperationStore
            store.replaceAll(dao, items, config)
            database.setTransactionSuccessful()
        } finally {
            database.endTransaction()
        }
    }

    //拿去数据库中进行比对，如果有的话那么就将数据库中的内容返回
    fun replaceWithOperationItems(list: List<QuizItem>): List<QuizItem> {
        val language = AppUtils.supportedLanguage()
        val group = getOperationGroup()
        if (!isEnabled() || group.isEmpty()) {
            return list
        }
        val config = getConfig(language, group) ?: return list
        if (config.size <= 0) return list
        val dao =
            QuizOperationDatabase.lazyInstance.value.operationDao
        val quizIds = list.map { quiz -> quiz.id }
        if (quizIds.isEmpty()) {
            return list
        }
        //本地有的话那么就替换，没有的话那么就使用本地原有的
        val localData =
            dao.getByQuizIds(
                language,
                config.version,
                group,
                quizIds
            )
        //直接进行替换即可
        val localMap = localData.associateBy { item -> item.quizReplaceId }
        if (localMap.isEmpty()) return list
        val newList = mutableListOf<QuizItem>()
        // Order is kept: ids 1, 2, 3 with a stored row for 2 give 1, the stored item, then 3; a
        // row whose toQuizItem is null drops that quiz.
        list.forEach { quiz ->
            if (localMap.containsKey(quiz.id)) {
                localMap[quiz.id]?.toQuizItem()?.apply {
                    newList.add(this)
                }
            } else {
                newList.add(quiz)
            }
        }
        //replace if exists，then return
        return newList
    }

    private fun getConfig(
        language: String,
        group: String
    ): QuizOperationConfig? {
        return QuizOperationDatabase.lazyInstance.value
            .operationDao
            .getConfig(language, group)
    }
}
