/*
 * Defines the shape Jackson reads from bridge JSON: an action string, compared against the
 * constants below, and an optional payload.
 */
package com.ixnerex.polaris.polaris.tos

class Message {
    companion object {
        const val VIEW_TIMESHEET = "VIEW_TIMESHEET"
        const val VIEW_ALL_TIMESHEETS = "VIEW_ALL_TIMESHEETS"
        const val VIEW_OVERDUE_TIMESHEETS = "VIEW_OVERDUE_TIMESHEETS"
        const val VIEW_REJECTED_TIMESHEETS = "VIEW_REJECTED_TIMESHEETS"
        const val VIEW_DASHBOARD = "VIEW_DASHBOARD"
        const val ADD_NEW_EXPENSE = "ADD_NEW_EXPENSE"
        const val VIEW_NOT_SUBMITTED_EXPENSES = "VIEW_NOT_SUBMITTED_EXPENSES"
        const val VIEW_REJECTED_EXPENSES = "VIEW_REJECTED_EXPENSES"
        const val VIEW_WAITING_FOR_APPROVAL_EXPENSES = "VIEW_WAITING_FOR_APPROVAL_EXPENSES"
        const val VIEW_APPROVED_EXPENSES = "VIEW_APPROVED_EXPENSES"
        const val VIEW_AWAITING_REIMBURSEMENT_EXPENSES = "VIEW_AWAITING_REIMBURSEMENT_EXPENSES"
        const val VIEW_TIME_OFF_BALANCES = "VIEW_TIME_OFF_BALANCES"
        const val BOOK_TIME_OFF = "BOOK_TIME_OFF"
        const val REDIRECT_TO_MOBILE_APP_INTENTION_ACTION = "REDIRECT_TO_MOBILE_APP_INTENTION_ACTION"
        const val LOGOUT_INTENT_ACTION = "LOGOUT_MOBILE_APP"
    }
    /**
     * Jackson fills this through its setter. If the JSON has no action field, reading it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var action: String
    /**
     * Stays null when the JSON omits payload or sends it as null.
     */
    var payload: Payload? = null
}
