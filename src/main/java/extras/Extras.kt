package extras

/**
 * Values held under keys in [map]; [CopiedExtras] starts out with a copy of another's.
 */
open class Extras {
  val map: MutableMap<Any, Any?> = mutableMapOf()
}
