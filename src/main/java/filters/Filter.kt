/*
 * Contract of one blocking rule: it is tested against a request and kept in singly linked chains.
 */
package filters

import requests.Request

/**
 * One ad-block rule. Filters that share an index token are chained through [next].
 */
interface Filter {
    var next: Filter?

    fun matchesRequest(request: Request): Boolean
}
