package io.branch.workfloworchestration.prelude.channels
