// Stand-in for MobileIMSDK's Protocal, which no registry serves: used only as a type argument.
package net.openmob.mobileimsdk.server.protocal;

public class Protocal {
}
