/*
 * Carries the optional timesheetUri field of a message payload; an explicit JSON null overwrites
 * the default.
 */
package com.ixnerex.polaris.polaris.tos

class Payload {
    var timesheetUri: String? = ""
}
