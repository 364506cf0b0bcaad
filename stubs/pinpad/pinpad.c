/*
 * Stand-in for the pinpad driver: the native library EdgeLiteWrapperC that PinpadManager loads
 * through JNA (see PinpadInterface). It simulates one pinpad with a test card in it: every sale
 * or credit sale of a positive amount is approved, a void is approved for the amount of the last
 * approved sale, and the getters copy out the results of the last transaction.
 *
 * JNA mapping: boolean -> int, int -> int, IntBuffer -> int *, ByteBuffer -> char *.
 * Status: 0 no transaction yet, 1 approved, 2 declined.
 */
#include <stdio.h>
#include <string.h>

#define TEXT_SIZE 512

/* The simulated card: a Visa test number, issuer code 1 as the POS maps card types. */
static const char *CARD_LAST4 = "1111";
static const int CARD_ISSUER = 1;
#define DEFAULT_PORT 9

static int port_open = 0;
static int port_number = 0;
static int next_id = 1000;

static int status = 0;
static int card_issuer = 0;
static int transaction_id = 0;
static char last4[8];
static char auth_code[8];
static char response_code[8];
static char host_message[64];
static char transaction_xml[TEXT_SIZE];

/* The amount of the last approved sale, 0 once voided. */
static int sale_amount = 0;

static char display[TEXT_SIZE];
static char idle_message[TEXT_SIZE];
static char test_message[TEXT_SIZE];

static void clear_transaction(void)
{
	status = 0;
	card_issuer = 0;
	transaction_id = 0;
	last4[0] = '\0';
	auth_code[0] = '\0';
	response_code[0] = '\0';
	host_message[0] = '\0';
	transaction_xml[0] = '\0';
}

/* Copies at most *len bytes of text out and writes back the number of bytes copied. */
static void copy_out(const char *text, char *buffer, int *len)
{
	int n = (int) strlen(text);
	if (*len < n) {
		n = *len < 0 ? 0 : *len;
	}
	memcpy(buffer, text, n);
	*len = n;
}

/* Copies len bytes of a message in, cut to the room of the target, and terminates it. */
static void copy_in(char *target, const char *message, const int *len)
{
	int n = *len;
	if (n < 0) {
		n = 0;
	}
	if (n > TEXT_SIZE - 1) {
		n = TEXT_SIZE - 1;
	}
	memcpy(target, message, n);
	target[n] = '\0';
}

static void finish(const char *type, int amount, int approved, const char *code, const char *message)
{
	transaction_id = next_id++;
	status = approved ? 1 : 2;
	card_issuer = CARD_ISSUER;
	snprintf(last4, sizeof last4, "%s", CARD_LAST4);
	if (approved) {
		snprintf(auth_code, sizeof auth_code, "%06d", (transaction_id * 7919 + amount) % 1000000);
	} else {
		auth_code[0] = '\0';
	}
	snprintf(response_code, sizeof response_code, "%s", code);
	snprintf(host_message, sizeof host_message, "%s", message);
	snprintf(transaction_xml, sizeof transaction_xml,
		"<TRANSACTION><TYPE>%s</TYPE><ID>%d</ID><AMOUNT>%d.%02d</AMOUNT><STATUS>%d</STATUS>"
		"<RESPONSE_CODE>%s</RESPONSE_CODE><HOST_MESSAGE>%s</HOST_MESSAGE><AUTH_CODE>%s</AUTH_CODE>"
		"<CARD_ISSUER>%d</CARD_ISSUER><LAST4>%s</LAST4></TRANSACTION>",
		type, transaction_id, amount / 100, amount % 100, status, response_code, host_message,
		auth_code, card_issuer, last4);
	snprintf(display, sizeof display, "%s", message);
}

static int sale(const char *type, int amount)
{
	if (!port_open) {
		return 0;
	}
	clear_transaction();
	if (amount <= 0) {
		finish(type, amount, 0, "13", "INVALID AMOUNT");
		return 1;
	}
	finish(type, amount, 1, "00", "APPROVED");
	sale_amount = amount;
	return 1;
}

void init(void)
{
	port_open = 0;
	port_number = 0;
	sale_amount = 0;
	clear_transaction();
	display[0] = '\0';
	idle_message[0] = '\0';
	test_message[0] = '\0';
}

int isOpen(void)
{
	return port_open;
}

int openPort(int port)
{
	if (port <= 0) {
		return 0;
	}
	port_number = port;
	port_open = 1;
	snprintf(display, sizeof display, "%s", idle_message);
	return 1;
}

int open(void)
{
	return openPort(DEFAULT_PORT);
}

int close(void)
{
	port_open = 0;
	return 1;
}

int doTransaction(int amount, int timeoutSeconds)
{
	(void) timeoutSeconds;
	return sale("SALE", amount);
}

int doCreditTransaction(int amount, int timeoutSeconds)
{
	(void) timeoutSeconds;
	return sale("CREDIT_SALE", amount);
}

int doCreditVoidTransaction(int amount, int timeoutSeconds)
{
	(void) timeoutSeconds;
	if (!port_open) {
		return 0;
	}
	clear_transaction();
	if (sale_amount == 0 || amount != sale_amount) {
		finish("VOID", amount, 0, "25", "NO SALE TO VOID");
		return 1;
	}
	finish("VOID", amount, 1, "00", "VOID APPROVED");
	sale_amount = 0;
	return 1;
}

int getTransactionStatus(int *len)
{
	len[0] = status;
	return 1;
}

void getTransactionCardIssuer(int *val)
{
	val[0] = card_issuer;
}

void getTransactionLast4(char *byteBuffer, int *intBuffer)
{
	copy_out(last4, byteBuffer, intBuffer);
}

void getTransactionAuthCode(char *byteBuffer, int *intBuffer)
{
	copy_out(auth_code, byteBuffer, intBuffer);
}

void getTransactionXML(char *byteBuffer, int *intBuffer)
{
	copy_out(transaction_xml, byteBuffer, intBuffer);
}

void getTransactionId(int *id)
{
	id[0] = transaction_id;
}

void getTransactionResponseCode(char *byteBuffer, int *intBuffer)
{
	copy_out(response_code, byteBuffer, intBuffer);
}

void getTransactionHostMessage(char *byteBuffer, int *intBuffer)
{
	copy_out(host_message, byteBuffer, intBuffer);
}

int getDiagnostics(void)
{
	fprintf(stderr, "pinpad diagnostics: port %d %s\n", port_number, port_open ? "open" : "closed");
	return port_open;
}

int getStats(void)
{
	fprintf(stderr, "pinpad stats: last transaction %d, next %d\n", transaction_id, next_id);
	return port_open;
}

int getStatus(void)
{
	return port_open;
}

int reset(void)
{
	if (!port_open) {
		return 0;
	}
	clear_transaction();
	sale_amount = 0;
	return 1;
}

int reboot(void)
{
	if (!port_open) {
		return 0;
	}
	clear_transaction();
	sale_amount = 0;
	snprintf(display, sizeof display, "%s", idle_message);
	return 1;
}

int cancel(void)
{
	if (!port_open) {
		return 0;
	}
	snprintf(display, sizeof display, "%s", idle_message);
	return 1;
}

int clearScreen(void)
{
	if (!port_open) {
		return 0;
	}
	display[0] = '\0';
	return 1;
}

int displayMessage(char *message, int *len)
{
	if (!port_open) {
		return 0;
	}
	copy_in(display, message, len);
	return 1;
}

int setIdleMessage(char *message, int *len)
{
	if (!port_open) {
		return 0;
	}
	copy_in(idle_message, message, len);
	return 1;
}

int setMessageTest(char *message, int *len)
{
	copy_in(test_message, message, len);
	return 1;
}

int getMessageTest(char *messageBuffer, int *len)
{
	copy_out(test_message, messageBuffer, len);
	return 1;
}
