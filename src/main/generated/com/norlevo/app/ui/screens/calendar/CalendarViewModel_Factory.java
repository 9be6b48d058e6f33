/*
 * Builds CalendarViewModel instances: get pulls a CalendarRepository from the stored provider, and
 * newInstance calls the constructor, giving a new view model on each call.
 */
package com.norlevo.app.ui.screens.calendar;

import com.norlevo.app.domain.repository.CalendarRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CalendarViewModel_Factory implements Factory<CalendarViewModel> {
  private final Provider<CalendarRepository> calendarRepositoryProvider;

  public CalendarViewModel_Factory(Provider<CalendarRepository> calendarRepositoryProvider) {
    this.calendarRepositoryProvider = calendarRepositoryProvider;
  }

  @Override
  public CalendarViewModel get() {
    return newInstance(calendarRepositoryProvider.get());
  }

  /**
   * Static alternative to the public constructor, giving the same result.
   */
  public static CalendarViewModel_Factory create(
      Provider<CalendarRepository> calendarRepositoryProvider) {
    return new CalendarViewModel_Factory(calendarRepositoryProvider);
  }

  /**
   * Lets a caller that already has a repository build the view model without a provider.
   */
  public static CalendarViewModel newInstance(CalendarRepository calendarRepository) {
    return new CalendarViewModel(calendarRepository);
  }
}
