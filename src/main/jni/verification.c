/* Native side of com.selrarix.obb.Verification: CRC-32 (the zlib polynomial) of a whole file. */
#include <jni.h>
#include <stdio.h>

static volatile jint progress = 0;

JNIEXPORT jint JNICALL Java_com_selrarix_obb_Verification_getFileCRC(JNIEnv *env, jclass cls, jstring filename)
{
	static unsigned int table[256];
	unsigned char buffer[16384];
	unsigned int crc = 0xFFFFFFFFu;
	size_t count, i;
	const char *path;
	FILE *file;

	for (i = 0; i < 256; i++) {
		unsigned int c = (unsigned int) i;
		int k;
		for (k = 0; k < 8; k++)
			c = (c & 1) ? 0xEDB88320u ^ (c >> 1) : c >> 1;
		table[i] = c;
	}
	progress = 0;
	path = (*env)->GetStringUTFChars(env, filename, NULL);
	file = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, filename, path);
	if (file == NULL)
		return 0;
	while ((count = fread(buffer, 1, sizeof(buffer), file)) > 0) {
		for (i = 0; i < count; i++)
			crc = table[(crc ^ buffer[i]) & 0xFF] ^ (crc >> 8);
		progress += (jint) count;
	}
	fclose(file);
	return (jint) (crc ^ 0xFFFFFFFFu);
}

JNIEXPORT jint JNICALL Java_com_selrarix_obb_Verification_getFileCRCProgress(JNIEnv *env, jclass cls)
{
	return progress;
}
