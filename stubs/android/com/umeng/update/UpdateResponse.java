// Stand-in for the Umeng update SDK's UpdateResponse (the update found; there is never one).
package com.umeng.update;

public class UpdateResponse {
}
