/*
 * Stand-in for the handset's wireless module (native library WXCP, declared in BL/WX.java).
 * A plain device stand-in: the module's port opens here; the radio is a TCP link to the host
 * stand-in (stubs/host) at the system properties wxcp.host (default 127.0.0.1) and wxcp.port
 * (default 6060). Each native call goes to the host as one line and comes back as one line,
 * tab-separated, with '\\', '\n' and '\r' escaped; "F" when no answer comes within the call's
 * timeout, as over the radio. CCH() answers the property wxcp.cch.
 */
#include <jni.h>
#include <string.h>
#include <stdlib.h>
#include <stdio.h>
#include <unistd.h>
#include <poll.h>
#include <time.h>
#include <pthread.h>
#include <netdb.h>
#include <sys/socket.h>
#include <netinet/in.h>
#include <arpa/inet.h>

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static int fd = -1;
static char openstr[64];

static char *prop(JNIEnv *env, const char *name, const char *def, char *buf, size_t size)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jmethodID get = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring v = (jstring) (*env)->CallStaticObjectMethod(env, sys, get, (*env)->NewStringUTF(env, name));
	const char *s = v ? (*env)->GetStringUTFChars(env, v, 0) : def;
	snprintf(buf, size, "%s", s);
	if (v)
		(*env)->ReleaseStringUTFChars(env, v, s);
	return buf;
}

static void drop(void)
{
	if (fd >= 0)
		close(fd);
	fd = -1;
}

static int sendall(const char *s, size_t n)
{
	while (n > 0) {
		ssize_t k = send(fd, s, n, MSG_NOSIGNAL);
		if (k <= 0)
			return -1;
		s += k;
		n -= k;
	}
	return 0;
}

/* Appends s to the request, escaped. */
static char *put(char *out, const char *s)
{
	for (; *s; s++) {
		if (*s == '\\' || *s == '\n' || *s == '\r' || *s == '\t') {
			*out++ = '\\';
			*out++ = *s == '\n' ? 'n' : *s == '\r' ? 'r' : *s == '\t' ? 't' : '\\';
		} else
			*out++ = *s;
	}
	return out;
}

/* Connects to the host and hands it the open string; the link stays down when the host is away. */
static void link_up(JNIEnv *env)
{
	char host[256], port[16];
	struct addrinfo hints, *ai;
	if (fd >= 0)
		return;
	memset(&hints, 0, sizeof hints);
	hints.ai_family = AF_INET;
	hints.ai_socktype = SOCK_STREAM;
	if (getaddrinfo(prop(env, "wxcp.host", "127.0.0.1", host, sizeof host),
			prop(env, "wxcp.port", "6060", port, sizeof port), &hints, &ai) != 0)
		return;
	fd = socket(AF_INET, SOCK_STREAM, 0);
	if (fd >= 0 && connect(fd, ai->ai_addr, ai->ai_addrlen) != 0)
		drop();
	freeaddrinfo(ai);
	if (fd >= 0 && openstr[0]) {
		char line[128], *e = put(strcpy(line, "OPEN\t") + 5, openstr);
		*e++ = '\n';
		if (sendall(line, e - line) != 0)
			drop();
	}
}

/* One request line out, one answer line back within timeout seconds, else "F". */
static jstring call(JNIEnv *env, const char *cmd, const char **args, int nargs, int timeout)
{
	size_t size = strlen(cmd) + 2;
	char *req, *e, *ans = 0;
	size_t len = 0, cap = 0;
	int i, ok = 0, away = 0;
	jstring r;
	for (i = 0; i < nargs; i++)
		size += 2 * strlen(args[i]) + 1;
	req = malloc(size);
	e = req + strlen(strcpy(req, cmd));
	for (i = 0; i < nargs; i++) {
		*e++ = '\t';
		e = put(e, args[i]);
	}
	*e++ = '\n';
	pthread_mutex_lock(&lock);
	link_up(env);
	if (fd >= 0 && sendall(req, e - req) == 0) {
		struct timespec t0, t;
		clock_gettime(CLOCK_MONOTONIC, &t0);
		for (;;) {
			char c;
			int left;
			struct pollfd p = { fd, POLLIN, 0 };
			clock_gettime(CLOCK_MONOTONIC, &t);
			left = timeout * 1000 - (int) ((t.tv_sec - t0.tv_sec) * 1000 + (t.tv_nsec - t0.tv_nsec) / 1000000);
			if (left <= 0 || poll(&p, 1, left) <= 0 || recv(fd, &c, 1, 0) != 1)
				break;
			if (c == '\n') {
				ok = 1;
				break;
			}
			if (len + 2 > cap)
				ans = realloc(ans, cap = cap * 2 + 256);
			ans[len++] = c;
		}
		if (!ok)
			drop();
	} else if (fd < 0) {
		away = 1;
	} else
		drop();
	pthread_mutex_unlock(&lock);
	if (away)
		sleep(timeout);
	free(req);
	if (!ok) {
		free(ans);
		return (*env)->NewStringUTF(env, "F");
	}
	/* undo the escapes */
	{
		char *out = malloc(len + 1);
		size_t j = 0;
		for (i = 0; i < (int) len; i++) {
			if (ans[i] == '\\' && i + 1 < (int) len) {
				i++;
				out[j++] = ans[i] == 'n' ? '\n' : ans[i] == 'r' ? '\r' : ans[i] == 't' ? '\t' : ans[i];
			} else
				out[j++] = ans[i];
		}
		out[j] = 0;
		r = (*env)->NewStringUTF(env, out);
		free(out);
	}
	free(ans);
	return r;
}

JNIEXPORT jint JNICALL Java_BL_WX_Start(JNIEnv *env, jclass c, jstring open)
{
	const char *s = (*env)->GetStringUTFChars(env, open, 0);
	size_t i, n = strlen(s);
	int bad = n < 2 || n >= sizeof openstr;
	for (i = 0; i < n && !bad; i++)
		bad = s[i] < '0' || s[i] > '9';
	pthread_mutex_lock(&lock);
	drop();
	if (!bad) {
		strcpy(openstr, s);
		link_up(env);
	}
	pthread_mutex_unlock(&lock);
	(*env)->ReleaseStringUTFChars(env, open, s);
	return bad ? -1 : 0;
}

JNIEXPORT void JNICALL Java_BL_WX_Stop(JNIEnv *env, jclass c)
{
	pthread_mutex_lock(&lock);
	drop();
	openstr[0] = 0;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT jstring JNICALL Java_BL_WX_Down(JNIEnv *env, jclass c)
{
	return call(env, "DOWN", 0, 0, 2);
}

JNIEXPORT jstring JNICALL Java_BL_WX_Test(JNIEnv *env, jclass c)
{
	/* a radio's round trip, which loopback does not take */
	usleep(100000);
	return call(env, "TEST", 0, 0, 2);
}

JNIEXPORT jstring JNICALL Java_BL_WX_CCH(JNIEnv *env, jclass c)
{
	char buf[64];
	return (*env)->NewStringUTF(env, prop(env, "wxcp.cch", "0000260001-2026-01-15", buf, sizeof buf));
}

JNIEXPORT jstring JNICALL Java_BL_WX_Func(JNIEnv *env, jclass c, jint fn, jstring text, jint size, jint timeout, jstring serial)
{
	char sfn[16], ssize[16];
	const char *t = (*env)->GetStringUTFChars(env, text, 0);
	const char *s = (*env)->GetStringUTFChars(env, serial, 0);
	const char *args[] = { sfn, ssize, s, t };
	jstring r;
	snprintf(sfn, sizeof sfn, "%d", fn);
	snprintf(ssize, sizeof ssize, "%d", size);
	r = call(env, "FUNC", args, 4, timeout > 0 ? timeout : 1);
	(*env)->ReleaseStringUTFChars(env, text, t);
	(*env)->ReleaseStringUTFChars(env, serial, s);
	return r;
}

JNIEXPORT jint JNICALL Java_BL_WX_ChkPass(JNIEnv *env, jclass c, jstring pw)
{
	const char *p = (*env)->GetStringUTFChars(env, pw, 0);
	const char *args[] = { p };
	jstring r = call(env, "CHKPASS", args, 1, 2);
	const char *s = (*env)->GetStringUTFChars(env, r, 0);
	int ok = strcmp(s, "1") == 0;
	(*env)->ReleaseStringUTFChars(env, r, s);
	(*env)->ReleaseStringUTFChars(env, pw, p);
	return ok ? 1 : 0;
}
