// Test stand-in for the one type of the platform's org.apache.http.legacy library that the JVM
// must resolve to verify Volley.newRequestQueue (its HttpClientStack branch, for SDK < 9, never
// runs). A device resolves it lazily. See CustomerJobsTest.DeviceVolley.
package org.apache.http.client;

public interface HttpClient {
}
