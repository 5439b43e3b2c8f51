package com.mi.selletec.ui.globalsearch.zeroPage.bean
