/*
 * Stand-in for the gateway's native client library, libgwuimng.so, which
 * can't be had here: only the natives that org.gw.cli.JWinBroker calls. The
 * stand-in gateway answers each request by echo: sendreq queues a response
 * with the same id and param, getrsp hands the oldest back ({"0", ""} when
 * none waits); init and release drop what is queued.
 */
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

struct rsp {
	jlong id;
	char *param;
	struct rsp *next;
};

static struct rsp *head, *tail;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;

JNIEXPORT void JNICALL Java_org_gw_cli_JWinBroker_init(JNIEnv *env, jobject self)
{
	pthread_mutex_lock(&lock);
	while (head) {
		struct rsp *next = head->next;
		free(head->param);
		free(head);
		head = next;
	}
	tail = NULL;
	pthread_mutex_unlock(&lock);
}

JNIEXPORT void JNICALL Java_org_gw_cli_JWinBroker_release(JNIEnv *env, jobject self)
{
	Java_org_gw_cli_JWinBroker_init(env, self);
}

JNIEXPORT jint JNICALL Java_org_gw_cli_JWinBroker_login(JNIEnv *env, jobject self,
		jstring ip, jint port, jstring ticket, jstring finger, jstring uid)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_org_gw_cli_JWinBroker_sendreq(JNIEnv *env, jobject self,
		jlong reqid, jstring param)
{
	const char *chars = param ? (*env)->GetStringUTFChars(env, param, NULL) : NULL;
	struct rsp *r = malloc(sizeof *r);
	if (r) {
		r->id = reqid;
		r->param = strdup(chars ? chars : "");
		r->next = NULL;
	}
	if (chars)
		(*env)->ReleaseStringUTFChars(env, param, chars);
	if (!r || !r->param) {
		free(r);
		return -1;
	}
	pthread_mutex_lock(&lock);
	if (tail)
		tail->next = r;
	else
		head = r;
	tail = r;
	pthread_mutex_unlock(&lock);
	return 0;
}

JNIEXPORT jobjectArray JNICALL Java_org_gw_cli_JWinBroker_getrsp(JNIEnv *env, jobject self)
{
	char id[24] = "0";
	char *param = NULL;
	jobjectArray rsp;

	pthread_mutex_lock(&lock);
	struct rsp *r = head;
	if (r) {
		head = r->next;
		if (!head)
			tail = NULL;
	}
	pthread_mutex_unlock(&lock);
	if (r) {
		snprintf(id, sizeof id, "%lld", (long long) r->id);
		param = r->param;
		free(r);
	}
	rsp = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
	(*env)->SetObjectArrayElement(env, rsp, 0, (*env)->NewStringUTF(env, id));
	(*env)->SetObjectArrayElement(env, rsp, 1, (*env)->NewStringUTF(env, param ? param : ""));
	free(param);
	return rsp;
}
