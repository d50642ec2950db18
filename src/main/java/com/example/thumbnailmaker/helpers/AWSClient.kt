/*
 * Holds one shared S3 client built from Cognito cached credentials in the us-east-2 region;
 * initClient must run with a Context before s3Client is read, since it stays null until then.
 */
package com.example.thumbnailmaker.helpers

import android.content.Context
import com.amazonaws.auth.CognitoCachingCredentialsProvider
import com.amazonaws.regions.Region
import com.amazonaws.regions.Regions
import com.amazonaws.services.s3.AmazonS3Client

class AWSClient {

   var s3Client: AmazonS3Client? = null


    companion object{
        val shared =
            AWSClient()
        const val defaultBucket = "example-bucket"

    }



    fun initClient(context: Context) {
        val credentialsProvider = CognitoCachingCredentialsProvider(
            context,
            "YOUR_COGNITO_IDENTITY_POOL_ID",
            Regions.US_EAST_2
        )
        // Each call builds a fresh client and replaces the previous one on shared.
        s3Client = AmazonS3Client(
            credentialsProvider,
            Region.getRegion("us-east-2")
        )
    }
}
