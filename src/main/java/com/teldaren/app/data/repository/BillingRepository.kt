/*
 * Wraps billing API calls so that callers get a Kotlin Result instead of a raw HTTP response or a
 * thrown error. Each method calls one ApiClient endpoint and checks that the HTTP status succeeded
 * and that the body's success flag is true. It then either unwraps the body's data or builds an
 * Exception from the body's error text, falling back to a fixed message. The only shared state is
 * the injected client, so the calls have no required order.
 */
package com.teldaren.app.data.repository

import com.teldaren.app.data.api.ApiClient
import com.teldaren.app.data.models.AddCreditRequest
import com.teldaren.app.data.models.BalanceResponse
import com.teldaren.app.data.models.RateCountry
import com.teldaren.app.data.models.RateForNumber
import com.teldaren.app.data.models.TransactionItem
import com.teldaren.app.data.models.UsageLogItem

import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BillingRepository @Inject constructor(
    private val api: ApiClient
) {
    suspend fun getBalance(): Result<BalanceResponse> {
        return try {
            val res = api.getBalance()
            // The three checks guard the !! unwraps on the next line. For example, an HTTP 200
            // with success=false gives a failure carrying the body's error, or "Failed to load
            // balance" if that error is null.
            if (res.isSuccessful && res.body()?.success == true && res.body()?.data != null)
                Result.success(res.body()!!.data!!)
            else
                Result.failure(Exception(res.body()?.error ?: "Failed to load balance"))
        } catch (e: Throwable) {
            // Anything thrown during the request is returned as a failure rather than propagated.
            Result.failure(e)
        }
    }

    /**
     * The cent amount is sent inside an AddCreditRequest, and success is judged by the same three
     * checks as getBalance.
     */
    suspend fun addCredit(amountCents: Int): Result<BalanceResponse> {
        return try {
            val res = api.addCredit(AddCreditRequest(amountCents))
            if (res.isSuccessful && res.body()?.success == true && res.body()?.data != null)
                Result.success(res.body()!!.data!!)
            else
                Result.failure(Exception(res.body()?.error ?: "Failed to add credit"))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun getUsage(page: Int = 1): Result<List<UsageLogItem>> {
        return try {
            val res = api.getUsage(page)
            // Unlike balance, a missing data field is not a failure here: it becomes an empty
            // list.
            if (res.isSuccessful && res.body()?.success == true)
                Result.success(res.body()!!.data ?: emptyList())
            else
                Result.failure(Exception(res.body()?.error ?: "Failed to load usage"))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * Paging defaults to the first page, and null data is treated as empty, as in getUsage.
     */
    suspend fun getTransactions(page: Int = 1): Result<List<TransactionItem>> {
        return try {
            val res = api.getTransactions(page)
            if (res.isSuccessful && res.body()?.success == true)
                Result.success(res.body()!!.data ?: emptyList())
            else
                Result.failure(Exception(res.body()?.error ?: "Failed to load transactions"))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    suspend fun getRates(): Result<List<RateCountry>> {
        return try {
            val res = api.getRates()
            if (res.isSuccessful && res.body()?.success == true && res.body()?.data != null)
                // Only the countries list from the payload is returned.
                Result.success(res.body()!!.data!!.countries)
            else
                Result.failure(Exception(res.body()?.error ?: "Failed to load rates"))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    /**
     * The number is passed to the API as given, with no formatting or validation here.
     */
    suspend fun getRateForNumber(phoneNumber: String): Result<RateForNumber> {
        return try {
            val res = api.getRateForNumber(phoneNumber)
            if (res.isSuccessful && res.body()?.success == true && res.body()?.data != null)
                Result.success(res.body()!!.data!!)
            else
                Result.failure(Exception(res.body()?.error ?: "Failed to load rate"))
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
