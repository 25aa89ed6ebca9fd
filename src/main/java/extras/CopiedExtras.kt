package extras

/**
 * [Extras] that start out holding a copy of all values of the given extras.
 */
class CopiedExtras(initialExtras: Extras) : Extras() {
  init {
    map.putAll(initialExtras.map)
  }
}
