/*
 * Supplies the media player with data sources. Each createDataSource call builds a new
 * DefaultDataSource whose user agent comes from Util.getUserAgent with the app name read from
 * resources.
 */
package unnamed

import android.content.Context
import androidx.media3.common.util.Util
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DefaultDataSource
import com.necer.R

class PlayerDataSourceFactory(
  private val context: Context
) : DataSource.Factory {
  override fun createDataSource(): DataSource {
    val userAgent =
      Util.getUserAgent(context, context.getString(R.string.app_name))
    // With this set to false, an HTTP redirect to another protocol, such as from http to https, is
    // not followed.
    val allowCrossProtocolRedirects = false
    return DefaultDataSource(
      context,
      userAgent,
      allowCrossProtocolRedirects
    )
  }
}
