package com.evrolia.simsbio.server;

/**
 * The result codes that WebserviceCall returns and RequestServer reports: 100 success, 101 missing
 * data, 102 to 105 exceptions, 110 a server message, 500 a newer version needed.
 */
public interface ErrorCodes {
}
