/*
 * Value object that pairs a list of registry workflow names with a success flag; equality and
 * hashing use both fields.
 */
package io.branch.sdk.workflows.discovery.storage;

import java.util.ArrayList;

import registry.RegistryUpdateResult;

public final class RegistryUpdateResultImpl implements RegistryUpdateResult {
  public final ArrayList<String> registryWorkflows;
  public final boolean isSuccessful;

  public RegistryUpdateResultImpl(ArrayList<String> registryWorkflows, boolean isSuccessful) {
    this.isSuccessful = isSuccessful;
    this.registryWorkflows = registryWorkflows;
  }

  @Override
  public final boolean equals(Object obj) {
    if (this != obj) {
      // The cheap flag comparison runs first, and only then are the lists compared element by
      // element, in order.
      return (obj instanceof RegistryUpdateResultImpl) && this.isSuccessful == ((RegistryUpdateResultImpl) obj).isSuccessful && this.registryWorkflows.equals(((RegistryUpdateResultImpl) obj).registryWorkflows);
    } else {
      return true;
    }
  }

  @Override
  public final int hashCode() {
    // A successful result adds 31 to the list hash; an unsuccessful one adds 0.
    return this.registryWorkflows.hashCode() + ((this.isSuccessful ? 1 : 0) * 31);
  }

  @Override
  public final String toString() {
    return "RegistryUpdateResultImpl(isSuccessful=" + this.isSuccessful + ", registryWorkflows=" + this.registryWorkflows + ")";
  }
}
