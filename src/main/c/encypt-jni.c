/*
 * JNI library encypt-jni: the RC4 key of tools.EncryptUtil (native getEncyptKey()).
 */
#include <jni.h>

JNIEXPORT jstring JNICALL Java_tools_EncryptUtil_getEncyptKey(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, "zsHKstock@rms#2010");
}
