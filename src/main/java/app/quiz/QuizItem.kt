/*
 * Holds one serializable quiz question with its answer, a reference, and a JSON array of choices
 * stored in error. parseErrors turns that array into a list and drops one wrong entry when there
 * are four. pickDistractor draws a non-answer from that list. toString re-parses it for display,
 * and equals and hashCode compare every field.
 */
package app.quiz

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import java.io.Serializable

class QuizItem(
    @JvmField
    val id: Int,
    val quizIndex: Int,
    @JvmField
    val question: String,
    val answer: String,
    val ref: String,
    val error: String,
    val level: Int,
    val count: Int,
    val updateTime: Long?
) : Serializable {

    fun parseErrors(): ArrayList<String> {
        val list = ArrayList<String>()
        var firstWrong = ""
        // Any failure is printed and ends the loop, keeping the entries added before it. Failures
        // include a value that is not an array, or an element that cannot be read as a string.
        runCatching {
            val element = JsonParser.parseString(error)
            if (element is JsonArray) {
                val iterator = element.iterator()
                while (iterator.hasNext()) {
                    val item = iterator.next()
                    val text = item.asString
                    if (text.isNotEmpty()) {
                        list.add(text)
                        if (firstWrong.isEmpty() && text != answer) {
                            firstWrong = text
                        }
                    }
                }
            } else {
                val message = "Not a JSON Array: $element"
                throw IllegalStateException(message)
            }
        }.onFailure(Throwable::printStackTrace)
        // with four entries, the first wrong one is left out
        if (list.size == 4) {
            list.remove(firstWrong)
        }
        return list
    }

    /**
     * Draws random entries and removes any that equal the answer until a different one appears. If
     * every entry equals the answer, the last one drawn is returned. parseErrors must yield at
     * least one entry, since random on an empty list throws NoSuchElementException.
     */
    fun pickDistractor(): String {
        val list = parseErrors()
        var random: String
        do {
            random = list.random()
            if (random != answer) return random
            list.remove(random)
        } while (list.isNotEmpty())
        return random
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuizItem) return false

        if (id != other.id) return false
        if (quizIndex != other.quizIndex) return false
        if (question != other.question) return false
        if (answer != other.answer) return false
        if (ref != other.ref) return false
        if (error != other.error) return false
        if (level != other.level) return false
        if (count != other.count) return false
        if (updateTime != other.updateTime) return false

        return true
    }

    override fun hashCode(): Int {
        // Uses the same fields as equals, so equal items always hash alike.
        var result = id.hashCode()
        result = 31 * result + quizIndex
        result = 31 * result + question.hashCode()
        result = 31 * result + answer.hashCode()
        result = 31 * result + ref.hashCode()
        result = 31 * result + error.hashCode()
        result = 31 * result + level
        result = 31 * result + count
        result = 31 * result + (updateTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // The error field is parsed again on every call, so any parse failure is printed each time
        // the item is logged.
        return "QuizItem(id=$id, quizIndex=$quizIndex, level=$level, question='$question', \nanswer='$answer', error='${Gson().toJson(parseErrors())}', ref='$ref' count=$count, updateTime=$updateTime)"
    }
}
