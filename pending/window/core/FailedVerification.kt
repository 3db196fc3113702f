package window.core

/**
 * A [SpecificationComputer] whose check has already failed. [require] adds no
 * further checks, and [fail] throws, logs or ignores the failure depending on
 * the [SpecificationComputer.VerificationMode], then returns null.
 */
internal class FailedVerification<T : Any>(
    private val value: T, private val tag: String,
    private val message: String, private val logger: Logger, private val verificationMode: SpecificationComputer.VerificationMode
    ) : SpecificationComputer<T>() {

    /**
     * Built once at construction, so its stack trace points to where the check failed, not to
     * where fail() is later called.
     */
    private val failure: AssertionFailure =
        AssertionFailure(this.createMessage(this.value, this.message))

    init {
        // Drops the two innermost stack frames from the failure's trace.
        val stackTrace = this.failure.stackTrace
        this.failure.stackTrace = stackTrace.drop(2).toTypedArray()
    }

    override fun require(message: String, condition: (T) -> Boolean) : SpecificationComputer<T> {
        // Later checks are skipped, so the first failed check's message is the one reported.
        return this
    }

    override fun fail(): T? {
        when (this.verificationMode) {
            VerificationMode.LOG -> this.logger.log(
                this.tag,
                this.createMessage(this.value, this.message)
            )

            VerificationMode.STRICT -> throw this.failure
            VerificationMode.QUIET -> {}

        }
        // Only reached in LOG and QUIET modes; STRICT throws before this.
        return null
    }


}
