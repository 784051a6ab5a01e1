package app.ads2

/** What EntryIdReference reads: an entry with an id. */
interface IdentifiedEntry {
    val id: String
}

/** What SceneEntryNameReference reads: an entry named after its scene. */
interface SceneEntry {
    val sceneName: String
}
