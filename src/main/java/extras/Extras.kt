// Stand-in for androidx lifecycle's CreationExtras (its map is internal there, and the build's
// lifecycle 2.3.1 predates it), with only the member CopiedExtras uses.
package extras

/**
 * Values held under keys in [map]; [CopiedExtras] starts out with a copy of another's.
 */
open class Extras {
  val map: MutableMap<Any, Any?> = mutableMapOf()
}
