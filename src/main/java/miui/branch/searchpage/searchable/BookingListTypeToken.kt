/*
 * Lets Gson deserialize JSON into the generic List<BookingResponse> type.
 */
package miui.branch.searchpage.searchable

import com.google.gson.reflect.TypeToken

class BookingListTypeToken : TypeToken<List<BookingResponse>>()
