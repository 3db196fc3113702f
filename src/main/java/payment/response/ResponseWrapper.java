package payment.response;

/**
 * Gateway response carried by B2BResult.ApiResult, which only compares, hashes and prints it.
 */
public class ResponseWrapper {
}
