/*
 * Custom Tabs service entry point that hands its work to the implementation class named by the
 * string passed to SplitCompatCustomTabsService.
 */
package com.dalrero.instantweb.service

class CustomTabsConnectionService :
    SplitCompatCustomTabsService("com.dalrero.instantweb.service.CustomTabsConnectionServiceImpl")
