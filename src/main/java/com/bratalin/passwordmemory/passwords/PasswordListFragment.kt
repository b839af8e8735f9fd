/*
 * Shows the stored passwords in a searchable list and acts as the menu hub for settings, store
 * review, sharing, changelog, logs and backup export and import. Both onCreateView and onResume
 * first require a non-empty master key from PasswordApplication; without it the fragment sends the
 * user back to MainActivity and skips all setup. The adapter reloads on resume and on every
 * emission of the activity-scoped PasswordViewModel, and each reload re-checks whether the empty
 * placeholder or the list is shown. Backup actions ask for storage permission through Dexter, then
 * hand the file work to launchers owned by PasswordsActivity.
 */
package com.bratalin.passwordmemory.passwords

import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.bratalin.passwordmemory.PasswordApplication
import com.bratalin.passwordmemory.R
import com.bratalin.passwordmemory.activity.MainActivity
import com.bratalin.passwordmemory.card.PasswordItemListener
import com.bratalin.passwordmemory.card.PasswordListAdapter
import com.bratalin.passwordmemory.databinding.PasswordListFragmentBinding
import com.bratalin.passwordmemory.helper.StoreLinkHelper
import com.bratalin.passwordmemory.helper.ThemeManager
import com.bratalin.passwordmemory.util.DarkChangelogDialog
import com.bratalin.passwordmemory.util.LightChangelogDialog
import com.bratalin.passwordmemory.util.PasswordUtils

import java.text.SimpleDateFormat
import java.util.Date

class PasswordListFragment : Fragment() {

    /**
     * Inflated in onCreateView; every view access below goes through it, so those calls need
     * onCreateView to have run first.
     */
    private lateinit var binding: PasswordListFragmentBinding
    /**
     * Fetched from the activity's ViewModelProvider, so the instance and its passwordsUpdated
     * stream are shared with other users of that activity. It is left unassigned when onCreateView
     * returns early.
     */
    private lateinit var viewModel: PasswordViewModel
    /**
     * Assigned only after the master-key check in onCreateView passes.
     */
    private lateinit var adapter: PasswordListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this the framework does not call onCreateOptionsMenu or onOptionsItemSelected
        // for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.activity_menu, menu)
        // The menu resource includes a logs entry, which is hidden on this screen.
        menu.findItem(R.id.menu_logs).isVisible = false
        val activity = requireActivity()
        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        val searchItem = menu.findItem(R.id.menu_search)
        val searchView = searchItem.actionView as SearchView

        // Binds the hosting activity's searchable configuration, so the SearchView uses that
        // activity's search setup.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))

        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves submit handling to the SearchView's default behaviour;
            // filtering has already happened while typing.
            override fun onQueryTextSubmit(s: String): Boolean {
                return false
            }

            // Runs on each text change, including when the field is cleared.
            override fun onQueryTextChange(s: String): Boolean {
                adapter.filter(s)
                return false
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_settings -> {
                openPreferences()
            }
            R.id.menu_review -> {
                openStoreListing()
            }
            R.id.menu_logs -> {
                showLogs()
            }
            R.id.menu_changelog -> {
                // When the current theme resource is R.style.AppTheme, the dark changelog dialog
                // is used; any other theme gets the light one.
                if(ThemeManager.getInstance().getThemeResId() == R.style.AppTheme) { DarkChangelogDialog(requireContext()).logDialog.show() }
                else { LightChangelogDialog(requireContext()).logDialog.show() }
            }
            R.id.menu_share -> {
                shareApp()
            }
            R.id.menu_export -> {
                exportBackup()
            }
            R.id.menu_import -> {
                importBackup()
            }
        }
        // Matched items are still forwarded to the superclass, and its return value is what the
        // caller receives.
        return super.onOptionsItemSelected(item)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = PasswordListFragmentBinding.inflate(inflater)

        val pass = PasswordApplication.getInstance().masterKey
        // Covers both null and empty keys. The early return leaves adapter and viewModel
        // unassigned and attaches no observers, so the returned root is an empty shell while
        // MainActivity takes over.
        if(pass.isNullOrEmpty()) {
            FirebaseCrashlytics.getInstance().log("PasswordListFragment::onCreateView - App password null, enforcing return to login screen.")
            MainActivity.start(binding.root.context)
            return binding.root
        }

        // Initialize Recycler view
        adapter = PasswordListAdapter(requireContext(), object : PasswordItemListener {
            // Deleting the last row must switch the screen to the empty placeholder, so the count
            // is checked again after each deletion.
            override fun onPasswordDeleted(position: Int) {
                updateEmptyState()
            }
        })
        binding.recyclerView.adapter = adapter

        viewModel = ViewModelProvider(requireActivity()).get(PasswordViewModel::class.java)
        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so
        // onPasswordsChanged never touches a stale binding.
        viewModel.passwordsUpdated.observe(viewLifecycleOwner) { this.onPasswordsChanged(it) }

        binding.addButton.setOnClickListener { onAddClick(it) }

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // This check has to stay ahead of adapter.refresh(): after the early return in onCreateView
        // the lateinit adapter is unassigned and touching it would throw.
        val pass = PasswordApplication.getInstance().masterKey
        if(pass.isNullOrEmpty()) {
            FirebaseCrashlytics.getInstance().log("PasswordListFragment::onResume - App password null, enforcing return to login screen.")
            MainActivity.start(activity)
            return
        }

        // Reloads on every return to the screen, so changes made elsewhere appear even if no
        // passwordsUpdated emission arrived.
        adapter.refresh()
        adapter.notifyDataSetChanged()
        updateEmptyState()
        // The home/Up button is turned off only when the host is PasswordsActivity; any other host
        // returns here with its action bar untouched.
        val passwordsActivity: PasswordsActivity = activity as? PasswordsActivity ?: return
        passwordsActivity.supportActionBar?.setDisplayHomeAsUpEnabled(false)
        passwordsActivity.supportActionBar?.setHomeButtonEnabled(false)
    }


    private fun onAddClick(view: View) {
        // Passes null to the shared view model instead of an existing password; whatever observes
        // the model decides what happens next.
        viewModel.openPassword(null)
    }

    /**
     * The payload is ignored; every emission triggers a full reload and redraw.
     */
    private fun onPasswordsChanged(passwords: Boolean?) {
        adapter.refresh()
        adapter.notifyDataSetChanged()
        updateEmptyState()
    }

    /**
     * With no rows (hasContent false), the image and text are shown and the list is removed; with
     * rows it is the reverse. GONE rather than INVISIBLE means hidden views take no layout space.
     */
    private fun setEmptyVisibility(hasContent: Boolean) {
        binding.emptyImage.visibility = if (hasContent) View.GONE else View.VISIBLE
        binding.emptyText.visibility = if (hasContent) View.GONE else View.VISIBLE
        binding.recyclerView.visibility = if (hasContent) View.VISIBLE else View.GONE
    }

    private fun updateEmptyState() {
        // Reads the adapter's current count, so it must run after refresh to match the reloaded
        // data.
        setEmptyVisibility(adapter.itemCount > 0)
    }

    private fun openPreferences() {
        val navController = findNavController()
        // findNavController throws if this fragment is not hosted inside a NavHost.
        navController.navigate(R.id.navActionOpenPreferences)
    }

    private fun openStoreListing() {
        val packageName = requireActivity().packageName
        // The app's own package name selects which store listing StoreLinkHelper opens.
        StoreLinkHelper.openPlayStore(requireActivity(), packageName)
    }

    private fun shareApp() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject))
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_body))
        // Sends a plain-text ACTION_SEND with subject and body from string resources, started
        // directly without a chooser.
        startActivity(intent)
    }

    private fun showLogs() {
        // The text is captured once, so Copy copies exactly what the dialog shows even if logging
        // continues while it is open.
        val logs = PasswordApplication.logs.toString()
        // Neutral copies the captured text, positive only dismisses, and negative clears the
        // shared log buffer.
        MaterialAlertDialogBuilder(requireActivity())
            .setTitle("Logs")
            .setMessage(logs)
            .setNeutralButton(
                "Copy"
            ) { _, _ ->
                PasswordUtils.copyToClipboard(requireContext(), logs)
                Toast.makeText(requireContext(), "Copied", Toast.LENGTH_SHORT).show()
            }
            .setPositiveButton(R.string.button_ok, null)
            .setNegativeButton(
                R.string.delete_title
            ) { _, _ ->
                PasswordApplication.logs.clear()
                Toast.makeText(requireContext(), "Done", Toast.LENGTH_SHORT).show()
            }
            .show()
    }

    private fun exportBackup() {
        Dexter.withContext(requireContext())
            .withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken
                ) {
                    // Continuing without a custom rationale goes straight to the system permission
                    // prompt.
                    token.continuePermissionRequest()
                }

                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    // The name is today's date in yyyy-MM-dd form followed by
                    // _password_manager_backup.pmbf, so exports from different days get distinct
                    // names that sort by date.
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    val timestamp = dateFormat.format(Date())
                    val filename = "${timestamp}_password_manager_backup.pmbf"
                    // PasswordsActivity's launcher does the file work; with any other host nothing
                    // is launched and no message appears.
                    val activity = activity as? PasswordsActivity
                    if (activity != null) {
                        activity.setImporting(true)
                        activity.exportLauncher.launch(filename)
                    }
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    // The activity check keeps requireContext from throwing when the result
                    // arrives after the fragment has detached.
                    if (activity != null) {
                        Toast.makeText(
                            requireContext(),
                            R.string.permission_rational_read_storage_text, Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }).check()
    }

    private fun importBackup() {
        // Mirrors exportBackup, with the same permission, rationale handling and denial message;
        // only the granted branch differs.
        Dexter.withContext(requireContext())
            .withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : PermissionListener {
                override fun onPermissionRationaleShouldBeShown(
                    permission: PermissionRequest,
                    token: PermissionToken
                ) {
                    token.continuePermissionRequest()
                }

                override fun onPermissionGranted(response: PermissionGrantedResponse) {
                    val activity = activity as? PasswordsActivity
                    if (activity != null) {
                        activity.setImporting(true)
                        activity.importLauncher.launch("*/*")
                    }
                }

                override fun onPermissionDenied(response: PermissionDeniedResponse) {
                    if (activity != null) {
                        Toast.makeText(
                            requireContext(),
                            R.string.permission_rational_read_storage_text, Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }).check()
    }
}
