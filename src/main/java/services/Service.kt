package services

/** A service object known by its id; 0 when it has none. */
interface Service {
    fun getId(): Int = 0
}
