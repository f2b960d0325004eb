/*
 * Stand-in for libpdfbuffer.so, the PDF page renderer that ServiceStartTask loads next to libcontentsend.so.
 * No Java class of the app declares native methods of its own, so the library only has to load.
 */
#include <jni.h>
#include <stddef.h>

/* Nothing to export: loading is all the Java side does with this library. */
int pdfbuffer_stub_loaded = 1;
