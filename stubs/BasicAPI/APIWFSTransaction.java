/*
 * Stand-in for the city-model client (BasicAPI.APIWFSTransaction): its callers only construct it.
 */
package BasicAPI;

public class APIWFSTransaction {
}
