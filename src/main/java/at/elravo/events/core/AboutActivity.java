/*
 * Shows app information and outside links. onCreate wires eight views to onClick and fills a text
 * view with the app name, version and build type. The options menu offers a licenses dialog built
 * from a raw JSON resource parsed with Jackson, followed by the Google Play services license text.
 * Each link click is reported to the analytics tracker from ABaseActivity before a view intent
 * opens the address.
 */
package at.elravo.events.core;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import at.elravo.events.core.model.License;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class AboutActivity extends ABaseActivity implements View.OnClickListener {
  public static Intent createIntent(ABaseActivity activity) {
    return new Intent(activity, AboutActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(Layouts.activity_about);

    // Each id must exist in the layout, since findViewById's result is used without a null check;
    // each also needs a branch in onClick, or its clicks are ignored.
    int[] ids = new int[] { Ids.elravo_facebook, Ids.elravo_google, Ids.elravo_twitter, Ids.elravo_web, Ids.sportdata_facebook, Ids.sportdata_twitter, Ids.sportdata_web, Ids.sportdata_youtube };
    for (int id : ids) {
      findViewById(id).setOnClickListener(this);
    }

    // For name N, version V and build type T the text reads "N V (T)", with the build type printed
    // through its toString.
    StringBuilder builder = new StringBuilder(getEventApp().getAppName()).append(' ').append(getEventApp().getVersionName()).append(" (").append(getEventApp().getConfig().buildType).append(')');
    ((TextView) findViewById(Ids.app)).setText(builder.toString());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(Menus.activity_about, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == Ids.action_licenses) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
      builder.setTitle(StringIds.dialog_licenses);
      ObjectMapper mapper = new ObjectMapper();
      InputStream is = null;
      try {
        is = getResources().openRawResource(Raws.licenses);
        TypeReference<List<License>> ref = new TypeReference<List<License>>() {
        };
        // The raw resource must be a JSON array of objects whose fields bind to License's library,
        // link and license.
        List<License> licenses = mapper.readValue(is, ref);
        StringBuilder text = new StringBuilder();
        for (License license : licenses) {
          // Each entry becomes three blocks separated by blank lines: library name, link, then
          // license text.
          text.append(license.library).append("\n\n").append(license.link).append("\n\n").append(license.license).append("\n\n");
        }
        // Google Play services license text is appended after the app's own licenses; it is null
        // where Play services are missing.
        String playServicesLicenses = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(this);
        if (playServicesLicenses != null) {
          text.append(playServicesLicenses);
        }
        builder.setMessage(text.toString());
        builder.show();
      } catch (JsonParseException ex) {
        // the dialog is left out if the licenses can't be read
      } catch (JsonMappingException ex) {
      } catch (IOException ex) {
      } finally {
        // The stream is closed whether parsing succeeded or not; a failure while closing is
        // ignored.
        if (is != null) {
          try {
            is.close();
          } catch (IOException ex) {
          }
        }
      }

      if (item.getItemId() == android.R.id.home) {
        finish();
      }
      // The licenses item is consumed here; other items go to the default handling.
      return true;
    } else {
      return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onClick(View view) {
    // Stays null for any view id not matched below, in which case nothing is tracked or opened.
    String uri = null;

    final int id = view.getId();
    if (id == Ids.elravo_facebook) {
      uri = "https://www.facebook.com/pages/AppMaker/100000000000001";
    } else if (id == Ids.elravo_google) {
      uri = "https://plus.google.com/+AppMaker";
    } else if (id == Ids.elravo_twitter) {
      uri = "https://twitter.com/appmaker";
    } else if (id == Ids.elravo_web) {
      uri = "http://www.appmaker.example";
    } else if (id == Ids.sportdata_facebook) {
      uri = "https://www.facebook.com/pages/EventPartner/100000000000002";
    } else if (id == Ids.sportdata_twitter) {
      uri = "https://twitter.com/eventpartner";
    } else if (id == Ids.sportdata_web) {
      uri = "https://www.eventpartner.example";
    } else if (id == Ids.sportdata_youtube) {
      uri = "https://www.youtube.com/user/eventpartner";
    }

    if (uri != null) {
      // The event uses category "ui", action "show_url" and the address as label, with no value.
      tracker.send(MapBuilder.createEvent("ui", "show_url", uri, null).build());
      // ACTION_VIEW with the parsed address lets the system pick an app to open it.
      Intent intent = new Intent(Intent.ACTION_VIEW);
      intent.setData(Uri.parse(uri));
      startActivity(intent);
    }
  }
}
