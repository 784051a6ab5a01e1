package storage

import com.garbetro.lannbible.quiz.operation.bean.QuizOperationConfig
import com.garbetro.lannbible.quiz.operation.bean.QuizOperationItem
import quizoperation.QuizOperationDao

object QuizOperationStore {
    /**
     * The stored version of the config's language and group is replaced by the new one. The caller
     * holds the transaction.
     */
    fun replaceAll(dao: QuizOperationDao, items: List<QuizOperationItem>, config: QuizOperationConfig) {
        dao.delete(config.language, config.groupName)
        dao.insert(config, items)
    }
}
