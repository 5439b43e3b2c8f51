package com.mi.selletec.ui.globalsearch.searchPage.searchable

import com.google.gson.reflect.TypeToken

// TypeToken is generic, so we need to subclass it to provide type information
class BookingListType : TypeToken<List<BookingResponse?>?>()
