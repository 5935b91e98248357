/*
 * Subclass of ExecuteResultImpl that declares no members of its own.
 */
package com.meltano.c2.runtime.logic.impl;

public class LastExecuteResult extends ExecuteResultImpl {

}
