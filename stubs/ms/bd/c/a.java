// Stand-in for an obfuscated internal of the CSJ ad SDK (ms.bd.c), which no registry serves.
// CSJSdkManager reads its fields by reflection inside a try/catch; it has none, so the catch takes it.
package ms.bd.c;

public class a {
}
