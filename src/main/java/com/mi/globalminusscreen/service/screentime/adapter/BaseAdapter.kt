/*
 * Groups empty listener interfaces for adapters under one enclosing interface.
 */
package com.mi.globalminusscreen.service.screentime.adapter

interface BaseAdapter {
    interface OnItemClickListener<T> {
    }

    interface OnDataListener {
    }

    interface OnItemChildClickListener {

    }
}
