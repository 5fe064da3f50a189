/*
 * Empty marker type for every manager SystemServiceRegistry stores.
 */
package com.velmetra.velmetra.api;

public interface Manager {

}
