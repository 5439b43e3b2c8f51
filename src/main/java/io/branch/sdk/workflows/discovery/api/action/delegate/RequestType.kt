/*
 * Lists the two request methods a request can use: GET and POST.
 */
package io.branch.sdk.workflows.discovery.api.action.delegate

enum class RequestType {
    GET,
    POST
}
