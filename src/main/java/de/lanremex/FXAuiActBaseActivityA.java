/*
 * Abstract base for activities, adding nothing to AppCompatActivity.
 */
package de.lanremex;

import androidx.appcompat.app.AppCompatActivity;

public abstract class FXAuiActBaseActivityA extends AppCompatActivity {
}
