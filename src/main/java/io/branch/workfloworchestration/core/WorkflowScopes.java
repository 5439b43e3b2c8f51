package io.branch.workfloworchestration.core;

public abstract class WorkflowScopes {

    /**
     * Built once when the class loads and shared by every user.
     */
    public static final kotlinx.coroutines.internal.c_2 scope = kotlinx.coroutines.d0_2.b(kotlinx.coroutines.m0_2.a.plus(kotlinx.coroutines.d0_2.d()));
}
