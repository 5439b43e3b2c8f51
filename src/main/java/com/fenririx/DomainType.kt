package com.fenririx

/** The server domain set the games SDK talks to. */
enum class DomainType {
    Default
}
