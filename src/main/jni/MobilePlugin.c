/* libMobilePlugin: the plug-in's native library, loaded by JNIWrapper's static block. */
#include <jni.h>

/* A sample call into native code: hands its parameter back unchanged. */
JNIEXPORT jint JNICALL
Java_au_com_melnerel_uteracing_tools_JNIWrapper_sampleFunction(JNIEnv *env, jobject self, jint param)
{
	return param;
}
