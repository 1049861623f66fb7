/* Stand-in for the Baidu location SDK (com.baidu.location): the type of Constants.currentLocation, which nothing reads or fills. */
package com.baidu.location;

public class BDLocation {
}
