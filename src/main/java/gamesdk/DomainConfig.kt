package gamesdk

import com.fenririx.DomainType

/** The server domain set that GamesSDK.initialize picks from its InitConfig. */
object DomainConfig {
    var domainType: DomainType? = null
}
